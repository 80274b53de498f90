/*
 * Posts recognize and reprint requests to api/ai and decodes both answers as VisionResponseDto.
 */
package by.alrevex.app.data.network

import by.alrevex.app.data.network.dto.RecognizeRequestDto
import by.alrevex.app.data.network.dto.ReprintRequestDto
import by.alrevex.app.data.network.dto.VisionResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Прямые вызовы `api/ai`: распознавание и повторный разбор.
 */
interface VisionApi {
    @POST("api/ai/recognize")
    suspend fun recognize(@Body body: RecognizeRequestDto): Response<VisionResponseDto>

    /**
     * Shares the response type with recognize, so one parser serves both calls.
     */
    @POST("api/ai/reprint")
    suspend fun reprint(@Body body: ReprintRequestDto): Response<VisionResponseDto>
}
